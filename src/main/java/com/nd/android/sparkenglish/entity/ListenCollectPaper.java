/*
 * Collected listening paper record with no own loaders; iDistance and bIsAvailable stay 0 and
 * false until set.
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

public class ListenCollectPaper extends NDBaseClass  implements Serializable{

	public String sName = "";

	public int iSubjectID = 0;

	public int iPaperID = 0;

	public String sQuestionID = "";

	public String dModDate = "";

	public long iDistance = 0;

	public boolean bIsAvailable = false;

}

/*
 * Per-subject user answer record whose id fields change meaning by test kind; its bSyn hides the
 * base flag.
 */
package com.nd.android.sparkenglish.entity;

public class PlayerListenSpecialSubject extends NDBaseClass {

	public int iSubjectID = 0;  //听力测试表示试题id，测试考试点表示考点id
	
	public String sUserAns = ""; //听力测试表示用户答案，测试考试点空置
	
	public int iPaperID = 0; //听力测试表示试卷id，测试考试点表示 类别世界 1／2／3
	
	public boolean bSyn = false;
}

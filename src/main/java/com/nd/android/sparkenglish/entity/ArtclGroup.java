/*
 * Holds one article group, a node carrying its parent id, filled column by column from an
 * encrypted SQLite cursor.
 */
package com.nd.android.sparkenglish.entity;

import com.nd.android.common.CommonUtil;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

/** 霸屏听语法 文章组别 */
public class ArtclGroup extends NDBaseClass {

	public int iGrID;						/** 分组id */
	public int iFaID;						/** 分组上级id */
	public String sGrName = "";				/** 分组名称 */
	public boolean bGroup;					/** 排序 */
	public int iCount;						/** 下属文章量 */
	public String dModDate = "1900-01-01";	/** 修改日期 */
	public int iNew;						/** 下面的新增文章数量 */
	
	/** 从光标获取 */
	@Override
	public boolean LoadFormCursor(CppSqliteCursor cursor) {
		// Column names differ from field names (iGroupID into iGrID), so the reflective base
		// loader, which matches by name, would not fill these fields. The integer flags bGroup and
		// bDel become true only for 1.
		iGrID = (CommonUtil.getIntColumn(cursor, "iGroupID"));
		iFaID = (CommonUtil.getIntColumn(cursor, "iFatherID"));
		sGrName = (CommonUtil.getStringColumn(cursor, "sGroupName"));
		bGroup = (CommonUtil.getIntColumn(cursor, "bGroup") == 1);
		iCount = (CommonUtil.getIntColumn(cursor, "iCount"));
		dModDate = (CommonUtil.getStringColumn(cursor, "dModDate"));
		iNew = (CommonUtil.getIntColumn(cursor, "iNew"));
		bDel = (CommonUtil.getIntColumn(cursor, "bDel") == 1);
		return true;
	}
}

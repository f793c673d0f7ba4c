/*
 * Stores listening test subjects and their questions in listen_subject and listen_question, and
 * counts the subjects of a paper. Saving writes all subjects first and then all questions, each
 * with replace into. This can run inside one transaction, which is committed with the outcome
 * code.
 */
package com.nd.android.sparkenglish.database2;

import android.database.Cursor;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;

import java.util.ArrayList;

/**
 * 试卷大题DAO
 */
public final class ListenSubjectDao {
	
	/**
	 * 得到试卷下大题数
	 */
	public static int countByPaper(int paperId) {		
		// count(*) always returns one row, so nCount is 0 only for a paper with no subjects or a
		// failed query.
		String sql = String.format("select count(*) from %s where iPaperID = %d", 
				"listen_subject", paperId);
		Cursor cursor = null;
		int nCount = 0;
		try {
			cursor = DatabaseManager.rawQuery(sql);			
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				nCount = cursor.getInt(0);
			} 
		} catch (Exception e) {
			// 查询失败时返回已得到的数量
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return nCount;
	}
	
	/**
	 * 存储Subjects及Questions
	 */
	public static int saveSubjectsAndQuestions(ArrayList<ListenSubject> subjects, ArrayList<ListenQuestion> questions, boolean isUseTransaction) {
		// result holds the error code until every statement has run. The finally block passes it
		// to commitTransaction, so an exception hands over the error code instead of 0.
		int result = R.string.operate_database_error;
		try {
			if (isUseTransaction) {
				// When isUseTransaction is false, each replace runs on its own, and a failure
				// keeps the rows already written.
				DatabaseManager.beginTransaction();
			}
			String sql;
			// Subject
			for (int i = 0; i < subjects.size(); i++) {
				ListenSubject subject = subjects.get(i);
				sql = String.format("replace into %s(iPaperID, iSubjectID, iType, sText, iQuestionCnt," 
						+ " sControl, iGrade, iDifficult, bDel)" 
						+ " values(%d,%d,%d,'%s',%d,'%s',%d,%d,%d)", 
						"listen_subject", 
						subject.iPaperID, subject.iSubjectID,subject.iType,StringUtils.escapeQuotes(subject.sText),
						subject.iQuestionCnt,StringUtils.escapeQuotes(subject.sControl),subject.iGrade,
						subject.iDifficult,subject.bDel);
				DatabaseManager.execSql(sql);
			}
			// Questions
			for (int i = 0; i < questions.size(); i++) {
				ListenQuestion question = questions.get(i);
				sql = String.format("replace into %s(iSubjectID, iQuestionID, sContent, sAnswer, sExplain," 
						+ " sContentA, sContentB, sContentC, sContentD,sForecast) values(%d,%d,'%s','%s','%s'," 
						+"'%s','%s','%s','%s','%s')", 
						"listen_question", 
						question.iSubjectID, question.iQuestionID,StringUtils.escapeQuotes(question.sContent),
						StringUtils.escapeQuotes(question.sAnswer),StringUtils.escapeQuotes(question.sExplain),
						StringUtils.escapeQuotes(question.sContentA),StringUtils.escapeQuotes(question.sContentB),
						StringUtils.escapeQuotes(question.sContentC),StringUtils.escapeQuotes(question.sContentD),
						StringUtils.escapeQuotes(question.sForecast));
				DatabaseManager.execSql(sql);				
			}	
			// Reached only when both loops finish without an exception.
			result = 0;
		} catch (Exception e) {
			// The finally block still runs before this value is returned, passing the unchanged
			// error code to commitTransaction.
			return R.string.operate_database_error;
		} finally {
			if (isUseTransaction) {
				DatabaseManager.commitTransaction(result);
			}
		}
		
		return 0;
	}
}

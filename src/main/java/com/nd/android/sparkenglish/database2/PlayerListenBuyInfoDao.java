/*
 * Replaces the whole player_listen_buy_info table with the given list: existing rows are deleted
 * first, then each entry is written with replace into inside a transaction. Returns 0 on success,
 * or the operate_database_error resource id when an Exception occurs, and passes that same code to
 * commitTransaction.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.entity.PlayerListenBuyInfo;

import java.util.ArrayList;

public final class PlayerListenBuyInfoDao {
	/**
	 *  全量刷新产品信息
	 * @param listPlayerListenBuyInfo
	 */
	public static int replaceBuyInfos(final ArrayList<PlayerListenBuyInfo> listPlayerListenBuyInfo) {
		try {
			DatabaseManager.execSql(String.format("delete from %s", "player_listen_buy_info"));
			DatabaseManager.beginTransaction();
			for (int i = 0; i < listPlayerListenBuyInfo.size(); i++){
				PlayerListenBuyInfo pl = listPlayerListenBuyInfo.get(i);
				DatabaseManager.execSql(
						String.format("replace into %s" +
								"(iGrade, prodes,dmaturetime,dUpdateTime) " +
								"values(%d, '%s', '%s', '%s')",
							"player_listen_buy_info",
							pl.iGrade,
							StringUtils.escapeQuotes(pl.prodes),
							pl.matime,
							pl.UpdateTime));
			}
		} catch (Exception e) {
			DatabaseManager.commitTransaction(R.string.operate_database_error);
			return R.string.operate_database_error;
		} catch (Error e) {
			DatabaseManager.commitTransaction(R.string.operate_database_error);
			throw e;
		}
		DatabaseManager.commitTransaction(0);
		return 0;
	}
}

-- config.db (asset dat/config.dat), opened by SqliteHelper.openConfig. initApp upgrades it to
-- version 2 (the software_recommend tables).
create table dbversion(lVersion integer(10) NOT NULL DEFAULT 1, strVersion varchar(64) DEFAULT NULL,
	dModDate datetime DEFAULT NULL);
create table USERINFO(USER_ID varchar(32) primary key, USER_NAME varchar(100), USER_PASS varchar(512),
	ISSAVEACCOUNT varchar(5), LOGIN_TYPE varchar(4), LAST_LOGIN_DT datetime, APP_SERVER_URL varchar(100));

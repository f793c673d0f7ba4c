-- business_<user>.db (asset dat/business.dat), one per account; version 1. The login's upgrade
-- (StudyManager.onLoginSuccess) adds the player_word_memo columns, the artcl_* tables and
-- dict_group's bBuied, bFree, MD5 and iDAudio, and records version 5 in MONEY_DICT (SYS/dbver).
create table MONEY_DICT(TABLE_NAME varchar(50), COL_NAME varchar(50), COL_DESC varchar(200),
	VAL1 varchar(200), VAL1_DESC varchar(500), VAL2 varchar(200), VAL2_DESC varchar(500),
	VAL3 varchar(200), VAL3_DESC varchar(500), VAL4 varchar(200), VAL4_DESC varchar(500),
	COMMON_TYPE varchar(20), IS_HIDE integer default 0, ISSYSTEM varchar(20), STATE varchar(20),
	STATE_DATE datetime, UPDATE_CHECK varchar(64));
create table dict_group(lDictID integer primary key, sDictName varchar(32), sDictParent varchar(32),
	sLangType char(3), sTableName varchar(32), lDictType integer, bUsed integer, lWCount integer,
	sNote varchar(64), lGrade integer, lPCount integer, bExist bit default 0, lDictVer integer default 1,
	lUserCnt integer, sGroupID varchar(32), bUTF8 bit default 1, lSize bigint default 0, bDel bit default 0,
	bSyn bit default 0);
create table player_plan_para(lID integer primary key, lDictID integer, sDict varchar(32), lTotal integer,
	lLearn integer, lDayWord integer, lWordID integer, lDay integer, lAbility integer, lRevise integer,
	dCrDate datetime, dMdDate datetime, dLearnDate datetime, bSyn bit, bDel bit, lNo integer, bUTF8 bit,
	bPlan4PC bit, bPlan4Mobile bit);
create table player_plan_words(lID integer primary key autoincrement, lPlanID integer, wWord varchar(64),
	lState integer default 0, dDate datetime, sPron varchar(100), xExplain text, bSyn bit, bDel bit,
	bUtf8 bit, lWordID integer, lDictID integer);
create table player_word_memo(lID integer primary key autoincrement, sWord varchar(64), lDictID integer,
	lRank integer, dNext datetime, lPreRank integer, dMdDate datetime, sMode varchar(20), bPass bit,
	lHard integer, lState integer, sHisState varchar(200), bSyn bit, bDel bit, bDictID integer,
	lLevel integer, sUserExplain text, bUTF8 bit);
create table local_new_word(lWordID integer primary key, lDictID integer, sWord varchar(64), lUnit integer,
	xAnton text, sLangType char(3), sPron varchar(100), xExplain text, sAddWordDate datetime,
	sStudyDate datetime, lLevel integer, lErrorCount integer, bSyn bit, bDel bit, bUtf8 bit,
	xEnToEnExplain text, xSynon text);
create table local_new_dict_group(lDictID integer primary key, sDictName varchar(32),
	sDictParent varchar(32), sLangType char(3), lWCount integer, bSyn bit, bDel bit, sCommend varchar(32),
	bUTF8 bit, lSynCnt integer default 0);
create table dict_example(lWordID integer, sExample text, sExampleTran text);
-- The bundled word books that set-up copies (StudyManager.checkDictFiles); lGrade / 100000 is the grade.
insert into dict_group(lDictID, sDictName, sDictParent, sLangType, sTableName, lDictType, bUsed, lWCount, sNote,
	lGrade, lPCount, bExist, lUserCnt, sGroupID) values
	(1, 'Level 4 Words 1', 'Level 4', 'en', 'DICT_00001', 0, 0, 5, '', 400001, 0, 1, 0, 'Level 4'),
	(2, 'Level 4 Words 2', 'Level 4', 'en', 'DICT_00002', 0, 0, 5, '', 400002, 0, 1, 0, 'Level 4'),
	(12, 'Level 6 Words 1', 'Level 6', 'en', 'DICT_00012', 0, 0, 5, '', 600001, 0, 1, 0, 'Level 6'),
	(13, 'Level 6 Words 2', 'Level 6', 'en', 'DICT_00013', 0, 0, 5, '', 600002, 0, 1, 0, 'Level 6'),
	(14, 'Level 6 Words 3', 'Level 6', 'en', 'DICT_00014', 0, 0, 5, '', 600003, 0, 1, 0, 'Level 6');

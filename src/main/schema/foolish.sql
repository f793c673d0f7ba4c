-- foolish_<user>.db (asset dat/foolish.dat), the listening data of one account; version 1. The
-- login's upgrade adds listen_classroom, listen_Theater_Subject and listen_vocabulary_dict (version 2).
create table DBVERSION(lVersion integer(10) NOT NULL DEFAULT 1, strVersion varchar(64), dModDate datetime);
create table listen_paper(iPaperID integer primary key, sName varchar(256), iGrade integer, iType integer,
	iDifficult integer, bIsPaper integer, dModDate datetime, bDel smallint, foolish integer,
	iSubjectCnt integer, iSDCnt integer, iLDCnt integer, iSPCnt integer, iCDCnt integer);
create table listen_subject(iSubjectID integer primary key, iPaperID integer, iType integer, sText text,
	iQuestionCnt integer, sControl text, iGrade integer, iDifficult integer, bDel smallint);
create table listen_question(iQuestionID integer, iSubjectID integer, sContent text,
	sAnswer varchar(64), sExplain text, sContentA text, sContentB text, sContentC text, sContentD text,
	sForecast text, primary key(iSubjectID, iQuestionID));
create table player_listen_buy_info(iGrade integer primary key, prodes varchar(256), dmaturetime datetime,
	dUpdateTime datetime);
create table player_listen_collection(iSubjectID integer, sQuestionID varchar(256), dModDate datetime,
	iType integer, bSyn bit, bDel bit, iPaperID integer, iGrade integer, iDifficult integer,
	primary key(iSubjectID));
create table player_listen_record(iGrade integer primary key, dDate datetime);
create table player_listen_special_subject(iSubjectID integer primary key, sUserAns text, iPaperID integer,
	bSyn bit);

-- A word book (assets dict/DICT_*.db and dict/LISTEN_DICT_*.db, copied into Dict/<user>/ at set-up
-- and rekeyed). Its words come from words.txt.
create table dict(lWordID integer primary key, sWord varchar(64), sPron varchar(100), lUseFreq integer,
	lUnit integer default 0, sExtInfo text, sExplain text);
create table dict_explain(lWordID integer, sExplain text);
create table dict_example(lWordID integer, sExample text, sExampleTran text);
create table DBVERTION(lVersion integer);
insert into DBVERTION values(3);

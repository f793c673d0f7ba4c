-- The final tests (asset dict/finaltest.db): one question table per grade, listed in grade_group.
create table grade_group(lGrade integer primary key, sGradeTable varchar(32), lNum integer);
create table grade_6(ID integer primary key, sTitle text, sOptA text, sOptB text, sOptC text, sOptD text,
	sAnswer varchar(4), sTestWord varchar(64));
insert into grade_group values(6, 'grade_6', 2);
insert into grade_6 values(1, 'The train was ___ because of the snow.', 'delayed', 'delicious', 'distant', 'divided', 'A', 'delay');
insert into grade_6 values(2, 'Please ___ the form before you leave.', 'compete', 'complete', 'complain', 'compare', 'B', 'complete');

#!/usr/bin/env python3
"""Rebuilds the databases in src/main/assets from the .sql files here and words.txt:
dat/config.dat, dat/business.dat, dat/foolish.dat, dict/finaltest.db and the word books dict/*.db."""
import os, sqlite3
here = os.path.dirname(os.path.abspath(__file__))
assets = os.path.join(here, '..', 'assets')

def build(path, sql, rows=()):
    path = os.path.join(assets, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('pragma page_size=1024')
    db.executescript(open(os.path.join(here, sql), encoding='utf-8').read())
    for i, (word, pron, explain, *example) in enumerate(rows, 1):
        db.execute('insert into dict(lWordID, sWord, sPron, lUseFreq, sExplain) values(?,?,?,?,?)', (i, word, pron, 100 - i, explain))
        db.execute('insert into dict_explain values(?,?)', (i, explain))
        if example:
            db.execute('insert into dict_example values(?,?,?)', (i, example[0], example[1]))
    db.commit()
    db.execute('vacuum')
    db.close()

for name in ('config', 'business', 'foolish'):
    build('dat/%s.dat' % name, name + '.sql')
build('dict/finaltest.db', 'finaltest.sql')
books = {}
for line in open(os.path.join(here, 'words.txt'), encoding='utf-8'):
    if line.strip() and not line.startswith('#'):
        f, *row = line.rstrip('\n').split('\t')
        books.setdefault(f, []).append(row)
for f, rows in books.items():
    build('dict/%s.db' % f, 'dict.sql', rows)

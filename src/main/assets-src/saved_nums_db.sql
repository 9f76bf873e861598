-- Tables of assets/databases/saved_nums_db: the user's saved lines (game is the game number,
-- gameStr its name; LotteryApplication re-numbers games by gameStr).
CREATE TABLE table_mynumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT, game INTEGER, gameStr TEXT, label TEXT,
  ball1 INTEGER, ball2 INTEGER, ball3 INTEGER, ball4 INTEGER, ball5 INTEGER, ball6 INTEGER, ball7 INTEGER,
  star1 INTEGER, star2 INTEGER, bonus INTEGER, groupId INTEGER, dateTime INTEGER);

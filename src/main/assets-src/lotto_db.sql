-- Tables of assets/databases/lotto_db, as the row classes' schema code and readers name them.
-- d is the draw date in epoch milliseconds (local midnight, Europe/Dublin).
CREATE TABLE table_lotto (_id INTEGER PRIMARY KEY AUTOINCREMENT, ball1 INTEGER, ball2 INTEGER, ball3 INTEGER,
  ball4 INTEGER, ball5 INTEGER, ball6 INTEGER, bonus INTEGER, d INTEGER, prize INTEGER, drawID INTEGER,
  wins INTEGER, tier1desc TEXT, tier2desc TEXT, raffleNumbers TEXT, raffleNumbers2 TEXT);
CREATE TABLE table_euro (_id INTEGER PRIMARY KEY AUTOINCREMENT, ball1 INTEGER, ball2 INTEGER, ball3 INTEGER,
  ball4 INTEGER, ball5 INTEGER, star1 INTEGER, star2 INTEGER, d INTEGER, drawID INTEGER, prize INTEGER,
  wins INTEGER, raffleNumbers TEXT, rafflePrize TEXT);
CREATE TABLE table_thunder (_id INTEGER PRIMARY KEY AUTOINCREMENT, ball1 INTEGER, ball2 INTEGER, ball3 INTEGER,
  ball4 INTEGER, ball5 INTEGER, thunderball INTEGER, d INTEGER, prize INTEGER, drawID INTEGER, wins INTEGER);
CREATE TABLE table_eurohotpicks (_id INTEGER PRIMARY KEY AUTOINCREMENT, ball1 INTEGER, ball2 INTEGER,
  ball3 INTEGER, ball4 INTEGER, ball5 INTEGER, d INTEGER, prize INTEGER, drawID INTEGER, wins INTEGER);
CREATE TABLE table_garnotro (_id INTEGER PRIMARY KEY AUTOINCREMENT, ball1 INTEGER, ball2 INTEGER, ball3 INTEGER,
  ball4 INTEGER, ball5 INTEGER, ball6 INTEGER, d INTEGER, prize INTEGER, drawID INTEGER, wins INTEGER);
CREATE TABLE table_health (_id INTEGER PRIMARY KEY AUTOINCREMENT, ball1 INTEGER, ball2 INTEGER, ball3 INTEGER,
  ball4 INTEGER, ball5 INTEGER, bonus INTEGER, d INTEGER, drawID INTEGER, prize INTEGER);
CREATE TABLE table_setforlife (_id INTEGER PRIMARY KEY AUTOINCREMENT, ball1 INTEGER, ball2 INTEGER, ball3 INTEGER,
  ball4 INTEGER, ball5 INTEGER, lifeball INTEGER, d INTEGER, prize INTEGER, drawID INTEGER, wins INTEGER);
-- time holds the text "lunch" or "tea"
CREATE TABLE table_torsafen (_id INTEGER PRIMARY KEY AUTOINCREMENT, ball1 INTEGER, ball2 INTEGER, ball3 INTEGER,
  ball4 INTEGER, ball5 INTEGER, ball6 INTEGER, bonus INTEGER, d INTEGER, drawID INTEGER, time TEXT);
-- one row per number and ballset (the same number occurs in several ballsets)
CREATE TABLE table_frequency (number INTEGER, ballset TEXT, frequency INTEGER, last_seen INTEGER,
  last_drawID INTEGER, PRIMARY KEY (number, ballset));
-- prize tiers (PrizeTier), top tier first within a draw
CREATE TABLE table_prize_lotto (_id INTEGER PRIMARY KEY AUTOINCREMENT, d INTEGER, drawID INTEGER, name TEXT, winners INTEGER, prize REAL);
CREATE TABLE table_prize_euro (_id INTEGER PRIMARY KEY AUTOINCREMENT, d INTEGER, drawID INTEGER, name TEXT, winners INTEGER, prize REAL);
CREATE TABLE table_prize_thunder (_id INTEGER PRIMARY KEY AUTOINCREMENT, d INTEGER, drawID INTEGER, name TEXT, winners INTEGER, prize REAL);
CREATE TABLE table_prize_eurohotpicks (_id INTEGER PRIMARY KEY AUTOINCREMENT, d INTEGER, drawID INTEGER, name TEXT, winners INTEGER, prize REAL);
CREATE TABLE table_prize_garnotro (_id INTEGER PRIMARY KEY AUTOINCREMENT, d INTEGER, drawID INTEGER, name TEXT, winners INTEGER, prize REAL);
CREATE TABLE table_prize_health (_id INTEGER PRIMARY KEY AUTOINCREMENT, d INTEGER, drawID INTEGER, name TEXT, winners INTEGER, prize REAL);
CREATE TABLE table_prize_setforlife (_id INTEGER PRIMARY KEY AUTOINCREMENT, d INTEGER, drawID INTEGER, name TEXT, winners INTEGER, prize REAL);

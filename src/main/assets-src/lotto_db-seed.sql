-- Newest rows of the prebuilt lotto_db: one draw and one prize tier per game, dated at
-- LotteryPrefs' default update dates, and a zero frequency row for every number of every ballset.
-- Values are bound as parameters (sqlite3 .parameter).
.parameter set :d0801 1722466800000
.parameter set :d0802 1722553200000
.parameter set :d0803 1722639600000
.parameter set :top "'Match 5 + Bonus'"
.parameter set :stars "'Match 5 + 1 Star'"
.parameter set :tb "'Match 5 + Thunderball'"
.parameter set :five "'Match 5'"
.parameter set :life "'Match 5 + Life Ball'"
.parameter set :none "''"
.parameter set :lunch "'lunch'"
INSERT INTO table_lotto (ball1, ball2, ball3, ball4, ball5, ball6, bonus, d, prize, drawID, wins, tier1desc, tier2desc, raffleNumbers, raffleNumbers2)
  VALUES (4, 12, 19, 27, 38, 51, 33, :d0803, 4800000, 2976, 0, :none, :none, :none, :none);
INSERT INTO table_euro (ball1, ball2, ball3, ball4, ball5, star1, star2, d, drawID, prize, wins, raffleNumbers, rafflePrize)
  VALUES (7, 15, 22, 36, 44, 3, 9, :d0802, 1759, 52000000, 0, :none, :none);
INSERT INTO table_thunder (ball1, ball2, ball3, ball4, ball5, thunderball, d, prize, drawID, wins)
  VALUES (2, 11, 17, 30, 35, 6, :d0803, 500000, 3520, 0);
INSERT INTO table_eurohotpicks (ball1, ball2, ball3, ball4, ball5, d, prize, drawID, wins)
  VALUES (7, 15, 22, 36, 44, :d0802, 1000000, 1759, 0);
INSERT INTO table_garnotro (ball1, ball2, ball3, ball4, ball5, ball6, d, prize, drawID, wins)
  VALUES (4, 12, 19, 27, 38, 51, :d0803, 350000, 2976, 0);
INSERT INTO table_health (ball1, ball2, ball3, ball4, ball5, bonus, d, drawID, prize)
  VALUES (5, 14, 23, 31, 42, 9, :d0803, 1830, 25000);
INSERT INTO table_setforlife (ball1, ball2, ball3, ball4, ball5, lifeball, d, prize, drawID, wins)
  VALUES (3, 18, 25, 33, 46, 7, :d0801, 10000, 540, 0);
INSERT INTO table_torsafen (ball1, ball2, ball3, ball4, ball5, ball6, bonus, d, drawID, time)
  VALUES (6, 13, 21, 29, 40, 47, 2, :d0803, 7001, :lunch);
INSERT INTO table_prize_lotto (d, drawID, name, winners, prize) VALUES (:d0803, 2976, :top, 2, 1000000);
INSERT INTO table_prize_euro (d, drawID, name, winners, prize) VALUES (:d0802, 1759, :stars, 3, 130000);
INSERT INTO table_prize_thunder (d, drawID, name, winners, prize) VALUES (:d0803, 3520, :tb, 0, 500000);
INSERT INTO table_prize_eurohotpicks (d, drawID, name, winners, prize) VALUES (:d0802, 1759, :five, 1, 1000000);
INSERT INTO table_prize_garnotro (d, drawID, name, winners, prize) VALUES (:d0803, 2976, :five, 1, 350000);
INSERT INTO table_prize_health (d, drawID, name, winners, prize) VALUES (:d0803, 1830, :five, 1, 25000);
INSERT INTO table_prize_setforlife (d, drawID, name, winners, prize) VALUES (:d0801, 540, :life, 1, 3600000);
.parameter set :set "'lotto'"
.parameter set :max 59
INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
  WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < :max) SELECT x, :set, 0, 0, 0 FROM n;
.parameter set :set "'euromillions'"
.parameter set :max 50
INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
  WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < :max) SELECT x, :set, 0, 0, 0 FROM n;
.parameter set :set "'euromillions_stars'"
.parameter set :max 12
INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
  WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < :max) SELECT x, :set, 0, 0, 0 FROM n;
.parameter set :set "'thunderball'"
.parameter set :max 39
INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
  WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < :max) SELECT x, :set, 0, 0, 0 FROM n;
.parameter set :set "'thunderball_bonus'"
.parameter set :max 14
INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
  WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < :max) SELECT x, :set, 0, 0, 0 FROM n;
.parameter set :set "'health'"
.parameter set :max 50
INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
  WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < :max) SELECT x, :set, 0, 0, 0 FROM n;
.parameter set :set "'setforlife'"
.parameter set :max 47
INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
  WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < :max) SELECT x, :set, 0, 0, 0 FROM n;
.parameter set :set "'setforlife_bonus'"
.parameter set :max 10
INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
  WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < :max) SELECT x, :set, 0, 0, 0 FROM n;
.parameter set :set "'torsafen'"
.parameter set :max 49
INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
  WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < :max) SELECT x, :set, 0, 0, 0 FROM n;

#!/usr/bin/env bash
# Rebuilds the prebuilt databases in src/main/assets/databases with the sqlite3 CLI (apt-get install sqlite3):
# the tables from src/main/assets-src/*.sql, the newest rows of lotto_db from assets-src/seed/<table>.csv
# (d in epoch ms, local midnight Europe/Dublin), and a zero row per number of each ballset in
# assets-src/frequency-ballsets.csv. Values come only from the CSV files.
set -euo pipefail
src=$(cd "$(dirname "$0")/.." && pwd)/src/main/assets-src
out=$src/../assets/databases
mkdir -p "$out"
rm -f "$out/lotto_db" "$out/saved_nums_db"
{
  cat "$src/lotto_db.sql"
  for f in "$src"/seed/*.csv; do
    t=$(basename "$f" .csv) cols=$(head -1 "$f")
    echo ".import --csv '$f' seed_$t"
    echo "INSERT INTO $t ($cols) SELECT $cols FROM seed_$t; DROP TABLE seed_$t;"
  done
  echo ".import --csv '$src/frequency-ballsets.csv' seed_ballsets"
  echo "INSERT INTO table_frequency (number, ballset, frequency, last_seen, last_drawID)
    WITH RECURSIVE n(number, ballset, highest) AS (SELECT 1, ballset, CAST(highest AS INTEGER) FROM seed_ballsets
      UNION ALL SELECT number + 1, ballset, highest FROM n WHERE number < highest)
    SELECT number, ballset, 0, 0, 0 FROM n; DROP TABLE seed_ballsets;"
} | sqlite3 -bail "$out/lotto_db"
sqlite3 -bail "$out/saved_nums_db" < "$src/saved_nums_db.sql"

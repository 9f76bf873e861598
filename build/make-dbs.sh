#!/usr/bin/env bash
# Rebuilds the prebuilt databases in src/main/assets/databases from src/main/assets-src/*.sql
# with the sqlite3 CLI (apt-get install sqlite3).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
src=$base/src/main/assets-src out=$base/src/main/assets/databases
mkdir -p "$out"
rm -f "$out/lotto_db" "$out/saved_nums_db"
cat "$src/lotto_db.sql" "$src/lotto_db-seed.sql" | sqlite3 -bail "$out/lotto_db"
sqlite3 -bail "$out/saved_nums_db" < "$src/saved_nums_db.sql"

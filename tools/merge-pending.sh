#!/usr/bin/env bash
# Git merge driver for pending-sources.txt (see .gitattributes): a three-way merge of the two
# sides' sets of lines. A line that either side removed is out; a line that either side added is
# in. Install: git config merge.pending.driver 'bash tools/merge-pending.sh %O %A %B'
set -euo pipefail
python3 - "$1" "$2" "$3" <<'PY'
import sys
base, ours, theirs = (set(l.rstrip("\n") for l in open(p)) - {""} for p in sys.argv[1:4])
merged = (base & ours & theirs) | (ours - base) | (theirs - base)
open(sys.argv[2], "w").write("".join(l + "\n" for l in sorted(merged)))
PY

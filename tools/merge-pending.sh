#!/usr/bin/env bash
# Git merge driver for pending-sources.txt (see .gitattributes): the list only shrinks, so a file
# left out on either side of a merge is out. Install: git config merge.pending.driver
# 'bash tools/merge-pending.sh %O %A %B'
set -euo pipefail
comm -12 <(sort -u "$2") <(sort -u "$3") > "$2.merged"
mv "$2.merged" "$2"

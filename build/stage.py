#!/usr/bin/env python3
"""Copies src/main/java into the staged source folder the build compiles, less the first-commit
files listed in not-yet-compiled.txt (one path a line, relative to src/main/java; '#' comments).
usage: stage.py <src/main/java> <not-yet-compiled.txt> <staged dir>"""
import filecmp, os, shutil, sys

src, listing, dest = sys.argv[1:4]
left_out = set()
for line in open(listing):
    line = line.split('#')[0].strip()
    if line:
        left_out.add(line)
wanted = set()
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src)
        if rel not in left_out:
            wanted.add(rel)
for d, _, files in os.walk(dest):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), dest)
        if rel not in wanted:
            os.remove(os.path.join(d, f))
for rel in wanted:
    s, t = os.path.join(src, rel), os.path.join(dest, rel)
    if not os.path.exists(t) or not filecmp.cmp(s, t, shallow=False):
        os.makedirs(os.path.dirname(t), exist_ok=True)
        shutil.copyfile(s, t)
missing = left_out - {os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs}
if missing:
    sys.exit('not-yet-compiled.txt names files that are not there: ' + ', '.join(sorted(missing)))

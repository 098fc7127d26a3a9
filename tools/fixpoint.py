#!/usr/bin/env python3
"""Puts the first-commit files that fail to compile back on their part's list in build/left-out/ until the
build compiles. Usage from the project root: python3 tools/fixpoint.py PART|ALL [max_iterations]
To try files in, delete their lines from the lists first. It never edits sources; a failure in a file that
is not a first-commit file of PART (code just written, stubs/) stops it, to be fixed by hand; with ALL, code just
written under src/main/java is put back on the list of its folder's part too (G's when build/parts.tsv has no part for it)."""
import collections, os, re, subprocess, sys

parts = dict(l.rstrip('\n').split('\t') for l in open('build/parts.tsv') if not l.startswith('#'))
first = subprocess.run(['git', 'ls-tree', '-r', '--name-only', 'c62325913e8beeeac3a1f1d11b290cd6af8cb280', 'src/main/java/'],
                       capture_output=True, text=True).stdout.split()

def owner(path):
    d = os.path.dirname(path)
    while d and d not in parts:
        d = os.path.dirname(d)
    return parts.get(d)

own = {p[len('src/main/java/'):]: owner(p[len('src/main/java/'):]) for p in first}
part = sys.argv[1]
if part == 'ALL':
    own = collections.defaultdict(lambda: None, own)
for it in range(int(sys.argv[2]) if len(sys.argv) > 2 else 30):
    r = subprocess.run(['mvn', '-q', '-o', 'compile', '-DskipTests'], capture_output=True, text=True)
    log = r.stdout + r.stderr
    open('target/fixpoint.log', 'w').write(log)
    if r.returncode == 0:
        print('compiles'); sys.exit(0)
    errl = '\n'.join(l for l in log.splitlines() if 'ERROR' in l or l.startswith('e:'))
    bad = sorted(set(re.findall(r'subset-src/([^ :\[]+\.(?:kt|java))', errl)))
    if part == 'ALL':
        for b in bad:
            if own[b] is None and os.path.exists('src/main/java/' + b): own[b] = owner(b) or 'G'
    mine = [b for b in bad if own.get(b) and part in ('ALL', own[b])]
    if not mine:
        print('fails outside the first-commit files of ' + part + ': ' + ' '.join(bad[:20]) + ' (target/fixpoint.log)'); sys.exit(1)
    for b in mine:
        with open(f'build/left-out/{own[b]}.txt', 'a') as f:
            f.write(b + '\n')
    print(f'iteration {it}: left out {len(mine)}: ' + ' '.join(mine[:8]), flush=True)
sys.exit(1)

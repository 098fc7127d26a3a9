#!/usr/bin/env python3
"""All-in error view. Run from a worktree root: empties build/left-out/*.txt (every file in), compiles,
records the errors, leaves the Kotlin files with errors out (locally) until Kotlin passes so that javac's
errors show too, then restores the lists. Writes target/errs/<PART>.txt (errors of that part's files) and
target/errs/all.txt. Each file's header gives the round it failed in: round 0 errors are the file's own; in later
rounds (and in javac's round) an unresolved name may be a class whose file failed in an earlier round. Usage from the project root: python3 tools/errs.py [max_rounds]"""
import os, re, subprocess, sys, collections
parts = dict(l.rstrip('\n').split('\t') for l in open('build/parts.tsv') if not l.startswith('#'))
def owner(path):
    d = os.path.dirname(path)
    while d and d not in parts: d = os.path.dirname(d)
    return parts.get(d, '?')
saved = {f: open('build/left-out/' + f).read() for f in os.listdir('build/left-out')}
errs = collections.OrderedDict()
rnd_of = {}
try:
    for f in saved: open('build/left-out/' + f, 'w').write('')
    out = []
    for rnd in range(int(sys.argv[1]) if len(sys.argv) > 1 else 8):
        with open('build/left-out/A.txt', 'w') as fh: fh.write('\n'.join(out) + '\n')
        r = subprocess.run(['mvn', '-q', '-o', 'compile', '-DskipTests'], capture_output=True, text=True)
        log = r.stdout + r.stderr
        if r.returncode == 0: break
        bad = set()
        last = None
        for line in log.splitlines():
            m = re.search(r'subset-src/([^ :\[]+\.(?:kt|java))[:\[ ]*(.*)', line)
            if m:
                last = m.group(1); errs.setdefault(last, []).append(m.group(2)); bad.add(last); rnd_of.setdefault(last, rnd)
            elif last and re.match(r'\s*(\[ERROR\] )?\s*(symbol|location)\s*:', line):
                errs[last][-1] += ' | ' + line.replace('[ERROR]', '').strip()
        kt = [b for b in bad if b.endswith('.kt')]
        print(f'round {rnd}: {len(bad)} files with errors ({len(kt)} Kotlin)', flush=True)
        if not kt: break
        out += kt
finally:
    for f, t in saved.items(): open('build/left-out/' + f, 'w').write(t)
os.makedirs('target/errs', exist_ok=True)
byp = collections.defaultdict(list)
for f, es in errs.items(): byp[owner(f)].append((f, es))
for p, items in byp.items():
    with open(f'target/errs/{p}.txt', 'w') as fh:
        for f, es in sorted(items):
            fh.write(f'== {f} ({len(es)}) round {rnd_of[f]}\n' + ''.join('  ' + e + '\n' for e in dict.fromkeys(es)))
with open('target/errs/all.txt', 'w') as fh:
    for p in sorted(byp): fh.write(f'{p}: {len(byp[p])} files with errors\n')
print(open('target/errs/all.txt').read())

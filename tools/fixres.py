#!/usr/bin/env python3
"""In-place fixes that let aapt 1 read AAR resources built for aapt2 (build-notes.md section 3). Idempotent."""
import os, re, sys

root = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith(".xml") and "/res/" in os.path.join(d, f)]
macros = {}
for p in files:
    if "/values" in p:
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
for p in files:
    s = open(p, encoding="utf-8").read()
    o = s
    if "/values" in p:
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
        s = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
        def styleable(m):
            seen, out = set(), []
            for line in m.group(0).split("\n"):
                a = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
                if a and "/>" in line:
                    if a.group(1) in seen:
                        continue
                    seen.add(a.group(1))
                    if a.group(1).startswith("android:"):
                        line = re.sub(r'\s+format="[^"]*"', "", line)
                out.append(line)
            return "\n".join(out)
        s = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", styleable, s, flags=re.S)
    else:
        s = s.replace('"@id/', '"@+id/')
    s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
    if s != o:
        open(p, "w", encoding="utf-8").write(s)

#!/usr/bin/env python3
"""Writes <res>/values/public.xml: it pins each resource id that the first commit's code holds
(the hand-written R tables and the AppResources/AlarmResources holders under <java>) to its held
value, for every such resource that <res> defines. aapt v1 gives attr the type byte 0x01, so attr
and anim ids are not pinned; styleable arrays are not resources."""
import os, re, sys

java_dir, res_dir = sys.argv[1], sys.argv[2]
SKIP = {"attr", "anim", "styleable"}
FIELD = re.compile(r"public\s+static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;")
CLASS = re.compile(r"static\s+final\s+class\s+(\w+)")

held = {}
for d, _, files in os.walk(java_dir):
    for f in files:
        if not (f.startswith("R$") or f in ("R.java", "AppResources.java", "AlarmResources.java")):
            continue
        kind = f[2:-5] if f.startswith("R$") else None
        with open(os.path.join(d, f), encoding="utf-8") as fh:
            for line in fh:
                m = CLASS.search(line)
                if m:
                    kind = m.group(1)
                m = FIELD.search(line)
                if m and kind and kind not in SKIP:
                    held[(kind, m.group(1))] = int(m.group(2), 0)

defined = {}
def define(kind, name):
    defined[(kind, name.replace(".", "_"))] = name
for d, _, files in os.walk(res_dir):
    folder = os.path.basename(d).split("-")[0]
    for f in files:
        if f == "public.xml":
            continue
        p = os.path.join(d, f)
        if folder != "values":
            define(folder, f.split(".")[0])
        if not f.endswith(".xml"):
            continue
        with open(p, encoding="utf-8") as fh:
            text = fh.read()
        for name in re.findall(r'@\+id/([\w.]+)', text):
            define("id", name)
        if folder == "values":
            for tag, name in re.findall(r'<(string|color|dimen|style|bool|integer|drawable|plurals|string-array|integer-array|array)\s[^>]*?name="([^"]+)"', text):
                define("array" if tag.endswith("array") else tag, name)
            for typ, name in re.findall(r'<item\s[^>]*?type="(\w+)"[^>]*?name="([^"]+)"', text):
                define(typ, name)
            for name, typ in re.findall(r'<item\s[^>]*?name="([^"]+)"[^>]*?type="(\w+)"', text):
                define(typ, name)

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Written by tools/public_ids.py on each build: the ids the first commit's code holds. -->",
         "<resources>"]
# aapt v1 reads public.xml before the layouts, so an id that only a layout's "@+id/" defines is
# declared here too.
for (kind, name), value in sorted(held.items(), key=lambda kv: kv[1]):
    if kind == "id" and (kind, name) in defined:
        lines.append('    <item type="id" name="%s"/>' % defined[(kind, name)])
for (kind, name), value in sorted(held.items(), key=lambda kv: kv[1]):
    if (kind, name) in defined:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, defined[(kind, name)], value))
lines.append("</resources>")
out = os.path.join(res_dir, "values", "public.xml")
os.makedirs(os.path.dirname(out), exist_ok=True)
text = "\n".join(lines) + "\n"
if not os.path.exists(out) or open(out, encoding="utf-8").read() != text:
    with open(out, "w", encoding="utf-8") as fh:
        fh.write(text)

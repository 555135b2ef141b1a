#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ (in target/) into the forms Debian's aapt v1 reads:
<id name="x"/> becomes <item type="id" name="x"/>; inside declare-styleable, an android: attr
loses its format; layouts' "@id/ references become "@+id/."""
import os, re, sys

for d, _, files in os.walk(sys.argv[1]):
    for f in files:
        if not f.endswith(".xml"):
            continue
        p = os.path.join(d, f)
        with open(p, encoding="utf-8") as fh:
            text = orig = fh.read()
        if os.path.basename(d).startswith("values"):
            text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
            text = re.sub(r'<attr\s[^>]*name="android:[^"]+"[^>]*>',
                          lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
        if os.path.basename(d).startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        if text != orig:
            with open(p, "w", encoding="utf-8") as fh:
                fh.write(text)

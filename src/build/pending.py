#!/usr/bin/env python3
"""Works out the pending list (pending.txt): the sources under src/main/java that do not compile
with the build as it stands. Runs the build up to process-sources (protoc, aapt, AAR classes),
then compiles every source with javac, drops each file that has an error and compiles again,
until what is left compiles. Run from the project's root: python3 src/build/pending.py"""
import os, re, subprocess, sys, tempfile

subprocess.run(['mvn', '-q', '-B', 'process-sources', 'dependency:build-classpath',
                '-Dmdep.outputFile=target/classpath.txt', '-Dmdep.includeScope=compile'], check=True)
cp = open('target/classpath.txt').read().strip() + ':target/classes'
roots = ['stubs', 'target/generated-sources/protobuf/java', 'target/generated-sources/r']
extra = [os.path.join(d, f) for r in roots if os.path.isdir(r) for d, _, fs in os.walk(r)
         for f in fs if f.endswith('.java') and not d.startswith('stubs/server')]
left = sorted(os.path.join(d, f) for d, _, fs in os.walk('src/main/java') for f in fs if f.endswith('.java'))
pending = set()
out = tempfile.mkdtemp()
while True:
    with open('target/javac-args.txt', 'w') as a:
        a.write('\n'.join('"%s"' % p for p in left + extra))
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000',
                        '-implicit:none', '-sourcepath', '', '-cp', cp, '-d', out, '@target/javac-args.txt'],
                       capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M))
    if r.returncode == 0 or not bad:
        if r.returncode: sys.exit(r.stderr[-3000:])
        break
    badmain = bad & set(left)
    if bad - badmain:
        sys.exit('errors outside src/main/java:\n' + r.stderr[-5000:])
    pending |= badmain
    left = [p for p in left if p not in badmain]
    print('%d failing, %d pending, %d compile' % (len(badmain), len(pending), len(left)), file=sys.stderr)
with open('pending.txt', 'w') as f:
    for p in sorted(pending):
        f.write(p[len('src/main/java/'):] + '\n')
print('pending: %d of %d' % (len(pending), len(pending) + len(left)))

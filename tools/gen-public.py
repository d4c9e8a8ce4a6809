# Regenerates the pins of src/main/res/values/public.xml: every (type, name) that the code's id tables in
# src/main/java/unnamed hold with a number AND that exists in the compiled resources (aapt dump of
# target/resources.ap_), at the code's number. Usage, after `mvn -q generate-sources`: python3 tools/gen-public.py .
import re,sys,subprocess,glob,collections
root=sys.argv[1]
TYPES={0x03:'array',0x04:'attr',0x06:'color',0x07:'dimen',0x09:'id',0x0c:'layout',0x0e:'drawable',0x10:'string',0x11:'style'}
pat=re.compile(r'\b(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6}|21\d{8})\s*;')
byname=collections.defaultdict(set)
for f in glob.glob(root+'/src/main/java/unnamed/*.java'):
    for n,v in pat.findall(open(f,encoding='utf-8').read()):
        v=int(v,0)
        if (v>>24)!=0x7f or ((v>>16)&0xff) not in TYPES: continue
        byname[(TYPES[(v>>16)&0xff],n)].add(v)
dump=subprocess.run(['aapt','dump','resources',root+'/target/resources.ap_'],capture_output=True,text=True).stdout
present={}
for m in re.finditer(r'spec resource 0x7f[0-9a-f]{6} [\w.]+:(\w+)/([\w.]+):',dump):
    present[(m.group(1),m.group(2).replace('.','_'))]=m.group(2)
pins={}; used={}
for (t,n),vals in sorted(byname.items()):
    if len(vals)!=1 or (t,n) not in present: continue
    v=vals.pop()
    if v in used: continue
    used[v]=(t,n); pins[(t,n)]=v
# keep the hand-written pins (types only the AARs bring) from the current file
cur=open(root+'/src/main/res/values/public.xml').read()
head=cur[:cur.index('<resources>')+len('<resources>')]+'\n'
keep=[l for l in cur.splitlines() if '<public ' in l and re.search(r'type="(animator|bool|integer|interpolator|plurals|anim|xml|attr|mipmap)"',l)]
body=''.join(l+'\n' for l in keep)
for (t,n),v in sorted(pins.items(),key=lambda kv:kv[1]):
    body+='    <public type="%s" name="%s" id="0x%08x"/>\n'%(t,present[(t,n)],v)
open(root+'/src/main/res/values/public.xml','w').write(head+body+'</resources>\n')
print(len(pins),'pins;',collections.Counter(t for t,n in pins))

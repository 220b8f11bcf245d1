#!/bin/sh
# Stand-in for a network Zebra label printer: starts CUPS if needed, adds the raw queue ZebraStub
# and takes its ZPL on 127.0.0.1:9100, appending each label to /tmp/zebra.out.
pgrep -x cupsd >/dev/null || cupsd
lpadmin -p ZebraStub -E -v socket://localhost:9100 -m raw 2>/dev/null
pgrep -f 'nc -dlk' >/dev/null || nc -dlk 127.0.0.1 9100 >>/tmp/zebra.out 2>/dev/null &

#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt2 (run by Maven at initialize):
# puts the classes of the copied AARs beside the app's (DragSortListView) and the
# tests' (androidx.test monitor), links src/main/res and the DragSortListView
# attrs into target/app.ap_ with the ids that R.java holds, and writes the
# library's own R (com.mobeta.android.dslv.R) beside the sources.
set -euo pipefail
cd "$(dirname "$0")"
out=target
unpack() { # aar, folder for its classes
	mkdir -p "$out/aar/$1" "$2"
	(cd "$out/aar/$1" && jar xf "../$1.aar")
	(cd "$2" && jar xf "$OLDPWD/$out/aar/$1/classes.jar" && rm -rf META-INF)
}
unpack drag-sort-listview "$out/classes"
unpack monitor "$out/test-classes"
# Stable ids from R.java; the styleable ints are indexes, not ids.
awk '/static final class/ { type = $5 }
	/static final int / && type != "styleable" { sub(";", "", $7); printf "com.torvovia.voicemessage:%s/%s = 0x%x\n", type, $5, $7 }' \
	src/main/java/com/torvovia/voicemessage/R.java > "$out/ids.txt"
rm -rf "$out/res-flat" && mkdir -p "$out/res-flat" "$out/generated-sources/dslv"
aapt2 compile --dir src/main/res -o "$out/res-flat/app.zip"
aapt2 compile "$out/aar/drag-sort-listview/res/values/values.xml" -o "$out/res-flat"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
	--manifest src/main/AndroidManifest.xml --stable-ids "$out/ids.txt" \
	--java "$out/generated-sources/dslv" --custom-package com.mobeta.android.dslv \
	-o "$out/app.ap_" "$out"/res-flat/*

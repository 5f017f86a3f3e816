#!/bin/sh
# Starts the program as its users would: builds it, then runs the stand-in server and the app's
# launcher activity under Robolectric, reading actions from standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" stubhost.Start

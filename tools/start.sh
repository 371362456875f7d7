#!/usr/bin/env bash
# The start: builds the app, then runs it under Robolectric from the launcher intent, printing each
# screen, and follows commands read from standard input (one a line; the prompt lists them).
set -euo pipefail
cd "$(dirname "$0")/.."
m() { mvn -q -B "$@" </dev/null 2>&1 | sed 's/\x1b\[0m//g'; }
m -Pstart test-compile
m dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
# AppStart.main runs its one Robolectric test (JUnitCore without the report); stdin stays the user's.
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    com.telvinix.hide.sim.phone.contact.application.AppStart 2> >(grep -v 'requires Java 21' >&2)

#!/bin/sh
# Stand-in for the WebSphere profile's startServer.bat SERVER: writes the server's pid file, as a started server does.
logs=$(dirname "$0")/../logs/$1
mkdir -p "$logs" && echo $$ > "$logs/$1.pid"

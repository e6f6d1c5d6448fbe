#!/bin/sh
# Stand-in for the WebSphere profile's stopServer.bat SERVER [-username NAME -password PASSWORD]:
# removes the server's pid file, as a stopped server does.
rm -f "$(dirname "$0")/../logs/$1/$1.pid"

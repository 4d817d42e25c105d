// Stand-in for the web-action pattern library's Event: only what this project uses (the type a web action's toEvent() returns).
package com.bara.j2ee.pattern.control.event;

public interface Event {
}

// Stand-in for the web-action pattern library's EventResponse: only what this project uses (the type processEventResponse takes).
package com.bara.j2ee.pattern.control.event;

/**
 * The answer of the model tier to an Event. No model tier stands behind this stand-in, so the
 * dispatcher hands each action that asks for one a plain, empty response.
 */
public class EventResponse {
}

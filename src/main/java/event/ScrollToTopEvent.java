/*
 * An empty event type; its class alone is the message, with no data.
 */
package event;

public class ScrollToTopEvent {
}

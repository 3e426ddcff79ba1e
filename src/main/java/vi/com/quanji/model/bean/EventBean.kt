/*
 * Carries an event id from any enum, an optional tag and a payload. Each constructor sets only
 * what it is given and leaves the rest null.
 */
package vi.com.quanji.model.bean

class EventBean {
    var eventId: Enum<*>? = null
    var tag: String? = null
    var obj: Any? = null

    constructor(eventId: Enum<*>?, tag: String?, obj: Any?) {
        this.eventId = eventId
        this.tag = tag
        this.obj = obj
    }
    
    constructor(eventId: Enum<*>?, obj: Any?) {
        this.eventId = eventId
        this.obj = obj
    }

    constructor()

    constructor(eventId: Enum<*>?) {
        this.eventId = eventId
    }

    /**
     * The tag is left out of this text.
     */
    override fun toString(): String {
        return "ObjectEvent{" +
                "eventId=" + eventId +
                ", obj=" + obj +
                '}'
    }

}

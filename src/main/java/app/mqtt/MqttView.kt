/*
 * Adds no callbacks of its own to BaseView.
 */
package app.mqtt

import app.base.BaseView

interface MqttView : BaseView

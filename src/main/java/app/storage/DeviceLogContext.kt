/*
 * Plain holder that pairs an AppLogger with a DeviceStorage so they can be passed together.
 */
package app.storage

import app.logging.AppLogger
import device.storage.DeviceStorage

class DeviceLogContext(val logger: AppLogger, val deviceStorage: DeviceStorage)

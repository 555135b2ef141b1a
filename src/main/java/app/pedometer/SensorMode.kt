package app.pedometer

/** The sensor a [LocalSensorCounter] counts with, in order of preference. */
enum class SensorMode {
    STEP_COUNTER,
    STEP_DETECTOR,
    ACCELEROMETER
}

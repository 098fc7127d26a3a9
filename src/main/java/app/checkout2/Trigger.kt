package app.checkout2

/** The listener an order detail list hands its row actions to. */
interface Trigger

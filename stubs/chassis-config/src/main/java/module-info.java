// Stand-in for outside code: the user manager requires this module but uses none of it.
module com.e1c.chassis.config {
}

package user.session

/** Where [UserManager]'s login loop stands. */
enum class LoginState { IDLE, RUNNING, SUCCESS, FAILED }

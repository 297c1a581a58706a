package unnamed;

/**
 * Methods of the lobby hub, one per request class. Their names go to the lobby in this order with
 * every connect request.
 */
public enum LobbyMethod {
    BASE_DATA,
    LOGIN,
    CASHIER_DATA,
    PLAYER_ACCOUNT_INFO,
    LOGOUT,
    SESSION_VALIDITY,
    REGISTER,
    FETCH,
    SUBMIT,
    SESSION_SUBMIT,
    UPDATE_ACCOUNT,
    MESSAGES,
    LOGIN_MESSAGES,
    MESSAGE,
    MENU,
    BALANCES,
    JACKPOTS,
    REDEEM_COUPON,
    ACCOUNT_FIELDS,
    TOKEN,
    GAME_RESOURCES,
    EULA_TEXT
}

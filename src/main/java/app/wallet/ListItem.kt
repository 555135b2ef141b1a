package app.wallet

/** A row of a wallet tab: a month header or a transaction. */
sealed class ListItem

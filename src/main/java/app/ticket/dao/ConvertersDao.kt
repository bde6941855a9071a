package app.ticket.dao

/**
 * A DAO with no queries: its generated implementation only reports the type converters it needs
 * (none).
 */
interface ConvertersDao

package consent

/**
 * The consent setup's settings as far as the device storage keeps them: ids, version, the version
 * parts whose change asks the user again, and where the rule set comes from (TCF or default).
 */
class ConsentSettings(
    val controllerId: String,
    val id: String,
    val version: String,
    val versionChangeTriggers: List<Int>,
    val tcfEnabled: Boolean,
    val tcfSource: TcfSource?,
    val defaultSource: DefaultSource?,
) {
    /** The rule set source of a TCF setup; payload holds its SourceData. */
    class TcfSource(val payload: Any?)

    /** The rule set source without TCF; value holds its SourceData. */
    class DefaultSource(val value: Any?)
}

/** A rule set source's data: the rule set it names. */
class SourceData(val ruleset: RuleSet) {
    class RuleSet(val id: String)
}

package signatures

/** Base64 SHA1 digests of the release signing certificates the signature check accepts; none is known here. */
object SignatureHolder {
    val signatures: Array<String> = arrayOf()
}

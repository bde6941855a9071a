package raw

import fr.torrolix.romeairportbus.R

/**
 * The raw resources holding the RSA public keys (PEM) that signed tickets are checked against.
 */
object RsaKeyResources {
    val preprod = R.raw.rsa_public_key_preprod
    val production = R.raw.rsa_public_key_production
}

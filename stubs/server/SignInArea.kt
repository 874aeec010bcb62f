// Stands in for the two OpenID sign-in servers, id.login-service.example (RTP) and id.member-login.example (WV):
// /connect/authorize (approves at once), /connect/token (code and refresh grants, JWTs the app reads), /connect/endsession.
// A plain stand-in, not an identity server: tokens are unsigned JWTs (AppAuth and the JWT decoder don't check signatures).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64

class SignInArea(private val store: Store) : Area {

    override fun handle(call: Call): MockResponse? = when {
        call.match("GET", "/connect/authorize") != null -> authorize(call)
        call.match("POST", "/connect/token") != null -> token(call)
        call.match("GET", "/connect/endsession") != null -> endSession(call)
        else -> null
    }

    /** The RTP client redirects to …:/oauthredirect, the WV client to …:/oauthredirect-mlm. */
    private fun issuerOf(redirectUri: String) = if (redirectUri.endsWith("-mlm")) Issuer.WV else Issuer.RTP

    private fun authorize(call: Call): MockResponse {
        val redirect = call.param("redirect_uri") ?: return oauthError(400, "invalid_request", "redirect_uri missing")
        val state = call.param("state")
        if (call.param("response_type") != null && call.param("response_type") != "code")
            return Reply.redirect(withParams(redirect, "error" to "unsupported_response_type", "state" to state))
        val hint = call.param("login_hint")
        // Without a login_hint the first seeded member is signed in, and no credentials are asked
        // for at any point, whereas an OpenID server authenticates the user before it issues a
        // code.
        val member = (if (hint != null) store.memberByHint(hint) else synchronized(store.members) { store.members.firstOrNull() })
            ?: return Reply.redirect(withParams(redirect, "error" to "access_denied", "state" to state))
        val code = store.newToken(16)
        // Codes are stored with no expiry and stay usable until they are exchanged, unlike OAuth
        // 2.0, where an authorization code lapses shortly after it is issued.
        store.codes[code] = AuthCode(
            code, member, issuerOf(redirect), call.param("client_id"), redirect, call.param("nonce"), call.param("scope"),
            call.param("code_challenge"), call.param("code_challenge_method")
        )
        return Reply.redirect(withParams(redirect, "code" to code, "state" to state))
    }

    private fun token(call: Call): MockResponse {
        val clientId = call.field("client_id")
        return when (call.field("grant_type")) {
            "authorization_code" -> {
                val code = store.codes[call.field("code") ?: ""]
                    ?: return oauthError(400, "invalid_grant", "unknown code")
                if (code.redirectUri != call.field("redirect_uri")) return oauthError(400, "invalid_grant", "redirect_uri mismatch")
                if (clientId != null && code.clientId != null && clientId != code.clientId) return oauthError(400, "invalid_grant", "client mismatch")
                if (!pkceOk(code, call.field("code_verifier"))) return oauthError(400, "invalid_grant", "code_verifier mismatch")
                store.codes.remove(code.code)
                val refresh = store.newToken()
                store.refreshTokens[refresh] = Grant(code.member, code.issuer, code.clientId ?: clientId, code.scope, Long.MAX_VALUE)
                tokens(code.member, code.issuer, code.clientId ?: clientId, code.scope, code.nonce, refresh)
            }
            "refresh_token" -> {
                val refresh = call.field("refresh_token") ?: ""
                val grant = store.refreshTokens[refresh] ?: return oauthError(400, "invalid_grant", "unknown refresh token")
                if (clientId != null && grant.clientId != null && clientId != grant.clientId) return oauthError(400, "invalid_grant", "client mismatch")
                // A scope sent with the refresh grant is used unchecked, while OAuth 2.0 refuses a
                // refresh scope wider than the one originally granted.
                tokens(grant.member, grant.issuer, grant.clientId ?: clientId, call.field("scope") ?: grant.scope, null, refresh)
            }
            else -> oauthError(400, "unsupported_grant_type", "grant_type not supported")
        }
    }

    private fun pkceOk(code: AuthCode, verifier: String?): Boolean {
        val challenge = code.codeChallenge ?: return true
        verifier ?: return false
        return if (code.challengeMethod.equals("S256", true)) {
            val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII))
            Base64.getUrlEncoder().withoutPadding().encodeToString(digest) == challenge
        } else verifier == challenge
    }

    private fun tokens(member: Member, issuer: Issuer, clientId: String?, scope: String?, nonce: String?, refresh: String): MockResponse {
        val now = System.currentTimeMillis() / 1000
        val exp = now + LIFETIME
        val access = if (issuer == Issuer.RTP) jwt(JsonObject().apply {
            addProperty("iss", store.baseUrl)
            addProperty("sub", member.id.toString())
            addProperty("client_id", clientId)
            addProperty("scope", scope)
            addProperty("iat", now)
            addProperty("exp", exp)
            addProperty("jti", store.newToken(8))
            addProperty("rtp_external_token", member.rtpExternalToken)
            addProperty("rtp_external_id", member.id.toString())
        }) else store.newToken()
        store.accessTokens[access] = Grant(member, issuer, clientId, scope, exp)
        val idToken = jwt(JsonObject().apply {
            addProperty("iss", store.baseUrl)
            addProperty("sub", member.id.toString())
            add("aud", JsonArray().apply { if (clientId != null) add(clientId) })
            addProperty("exp", exp)
            addProperty("iat", now)
            if (nonce != null) addProperty("nonce", nonce)
            addProperty("name", "${member.firstName} ${member.lastName}".trim())
            addProperty("preferred_username", member.username)
        })
        store.idTokens[idToken] = member
        return Reply.ok(JsonObject().apply {
            addProperty("access_token", access)
            addProperty("token_type", "Bearer")
            addProperty("expires_in", LIFETIME)
            addProperty("refresh_token", refresh)
            addProperty("id_token", idToken)
            if (scope != null) addProperty("scope", scope)
        })
    }

    private fun endSession(call: Call): MockResponse {
        call.param("id_token_hint")?.let { hint -> store.idTokens[hint]?.let { store.dropSessions(it) } }
        val back = call.param("post_logout_redirect_uri") ?: return Reply.text(200, "signed out")
        // Any post_logout_redirect_uri is followed as given, unlike OpenID RP-initiated logout,
        // which redirects only to a URI registered for the client.
        return Reply.redirect(withParams(back, "state" to call.param("state")))
    }

    private fun oauthError(status: Int, error: String, description: String) =
        Reply.json(status, mapOf("error" to error, "error_description" to description))

    companion object {
        const val LIFETIME = 3600L

        /** An unsigned JWT: header {"alg":"none","typ":"JWT"}, the claims, and an empty signature. */
        fun jwt(claims: JsonObject): String {
            val enc = Base64.getUrlEncoder().withoutPadding()
            val header = enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
            return header + "." + enc.encodeToString(claims.toString().toByteArray()) + "."
        }

        fun withParams(uri: String, vararg params: Pair<String, String?>): String {
            val q = params.filter { it.second != null }
                .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
            if (q.isEmpty()) return uri
            return uri + (if ('?' in uri) "&" else "?") + q
        }
    }
}

/*
 * Registers a new account in two stages: it creates (or signs into) a Firebase Authentication
 * user, then sends the enriched request to the server through the repository. invoke runs local
 * checks first, then resolveFirebaseUser, token fetches, a best-effort Realtime Database profile
 * write, buildSignupRequest and finally repository.signupWithToken. The createdUser variable is
 * what ties the stages together: it is set only when this call created the Firebase user, and
 * every failure path after that point passes it to rollBack. Every outcome, success or failure, is
 * returned as a SignupResult rather than thrown.
 */
package com.bs.erp.signup.domain.usecase

import com.bs.erp.services.LocationServices
import com.bs.erp.signup.data.model.SignupRequest
import com.bs.erp.signup.domain.model.SignupResult
import com.bs.erp.signup.domain.repository.AuthRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import javax.inject.Inject

class SignupUseCase @Inject constructor(
    private val repository: AuthRepository,
    private val firebaseAuth: FirebaseAuth,
    private val locationServices: LocationServices,
    private val database: FirebaseDatabase
) {
    /**
     * Success carries createdNow so invoke can tell a freshly created user, which may be rolled
     * back, from an existing one that was only signed into.
     */
    private sealed class FirebaseResolveResult {
        data class Success(val user: FirebaseUser, val createdNow: Boolean) : FirebaseResolveResult()
        data class Error(val message: String) : FirebaseResolveResult()
    }

    /**
     * The checks run in a fixed order and the first failing one decides the message, so a blank
     * password reports "Fields cannot be empty" rather than the length error.
     */
    suspend operator fun invoke(signUpRequest: SignupRequest): SignupResult {
        // Basic validation before any network call
        if (signUpRequest.full_name.isBlank() ||
            signUpRequest.email.isBlank() ||
            signUpRequest.pass.isBlank() ||
            signUpRequest.mobile.isBlank()) {
            return SignupResult(
                false, null, null, null,
                "Fields cannot be empty"
            )
        }

        if (signUpRequest.pass != signUpRequest.confirmPassword) {
            return SignupResult(
                false, null, null, null,
                "Confirm password does not match password"
            )
        }

        // Length counts UTF-16 chars, so "abc12" (5) is rejected and "abc123" (6) passes; this
        // runs only after the confirm check has passed.
        if (signUpRequest.pass.length < 6) {
            return SignupResult(
                false, null, null, null,
                "Password must be at least 6 characters"
            )
        }
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(signUpRequest.email).matches()) {
            return SignupResult(
                false, null, null, null,
                "Enter a valid email address"
            )
        }
        // Only userType 1 or 2 passes; 0 and 3 are rejected.
        if (signUpRequest.userType < 1 || signUpRequest.userType >= 3) {
            return SignupResult(
                false, null, null, null,
                "Invalid user type"
            )
        }

        // A Firebase user made by this signup, deleted again if the signup then throws.
        var createdUser: FirebaseUser? = null
        return try {
            val firebaseResolve = resolveFirebaseUser(signUpRequest)
            // This return leaves invoke directly; no Firebase user was created on this path, so
            // there is nothing to roll back.
            if (firebaseResolve is FirebaseResolveResult.Error) {
                return SignupResult(
                    false, null, null, null,
                    firebaseResolve.message
                )
            }

            // The cast cannot fail because the Error case has already returned above.
            val firebaseUser = (firebaseResolve as FirebaseResolveResult.Success).user
            val createdInFirebase = firebaseResolve.createdNow
            // createdUser is set before any later step that can throw, so the catch blocks below
            // can see it.
            if (createdInFirebase) createdUser = firebaseUser
            val firebaseUserId = firebaseUser.uid
            // Passing true forces a token refresh; if it throws, control goes to the catch blocks
            // and a newly created user is deleted.
            val firebaseToken = firebaseUser.getIdToken(true).await().token

            // Get FCM token (continue without it if it fails)
            val fcmToken = try {
                FirebaseMessaging.getInstance().token.await()
            } catch (e: Exception) {
                // Both a failed fetch and a null token end up as "", so fcmToken is never null
                // from here on.
                null
            } ?: ""

            // ── Save name, email, fcmToken to Firebase Realtime Database ──────
            try {
                // updateChildren merges these four fields into users/<uid> and leaves other
                // children of that node as they are; lastOnline is epoch milliseconds.
                database.getReference("users/$firebaseUserId").updateChildren(
                    mapOf(
                        "email" to signUpRequest.email,
                        "full_name" to signUpRequest.full_name,
                        "fcmToken" to fcmToken,
                        "lastOnline" to System.currentTimeMillis()
                    )
                ).await()
            } catch (firebaseEx: Exception) {
                // Firebase write failed — log but don't block signup
                println("Warning: Firebase profile update failed: ${firebaseEx.message}")
            }

            val finalRequest = buildSignupRequest(signUpRequest, firebaseUserId, fcmToken)
            val sqlResponse = repository.signupWithToken(finalRequest)

            // Only the value 1 counts as success; any other value takes the failure branch.
            if (sqlResponse.success == 1) {
                SignupResult(
                    true,
                    firebaseUserId,
                    fcmToken,
                    firebaseToken,
                    sqlResponse.message.ifBlank { "Registration successful. Please login." }
                )
            } else {
                // Roll back only a Firebase user created by this signup
                // Only a Firebase user created by this call is deleted; an existing account that
                // was signed into is kept even when the server registration fails.
                createdUser?.let { rollBack(it) }
                SignupResult(
                    false, null, null, null,
                    sqlResponse.message.ifBlank { "Server registration failed. Please try again." }
                )
            }

        } catch (e: FirebaseAuthException) {
            // resolveFirebaseUser handles its own auth errors, so this catch sees auth errors from
            // later steps such as getIdToken or the repository call.
            createdUser?.let { rollBack(it) }
            SignupResult(
                false, null, null, null,
                "Signup failed: ${e.message}"
            )
        } catch (e: Exception) {
            createdUser?.let { rollBack(it) }
            SignupResult(
                false, null, null, null,
                "Unexpected error: ${e.message}"
            )
        }
    }

    /**
     * Deletion errors are only logged, so the caller still returns its original failure result.
     */
    private suspend fun rollBack(firebaseUser: FirebaseUser) {
        try {
            firebaseUser.delete().await()
        } catch (rollbackEx: Exception) {
            println("Warning: could not roll back Firebase user: ${rollbackEx.message}")
        }
    }

    /**
     * Tries to create the user first; when the email is taken, it signs in with the same password
     * and marks the result createdNow = false.
     */
    private suspend fun resolveFirebaseUser(
        signUpRequest: SignupRequest
    ): FirebaseResolveResult {
        return try {
            val created = firebaseAuth
                .createUserWithEmailAndPassword(signUpRequest.email, signUpRequest.pass)
                .await()
                .user
            if (created == null) {
                FirebaseResolveResult.Error("Signup failed: no Firebase user returned")
            } else {
                FirebaseResolveResult.Success(created, true)
            }
        } catch (e: FirebaseAuthException) {
            // These are Firebase Auth error code strings; any code not listed falls through to the
            // generic message using e.message.
            when (e.errorCode) {
                // Account already exists: sign in with the given credentials instead
                "ERROR_EMAIL_ALREADY_IN_USE" -> {
                    try {
                        val existing = firebaseAuth
                            .signInWithEmailAndPassword(signUpRequest.email, signUpRequest.pass)
                            .await()
                            .user
                        if (existing == null) {
                            FirebaseResolveResult.Error("Email already registered in Firebase. Please login instead.")
                        } else {
                            FirebaseResolveResult.Success(existing, false)
                        }
                    } catch (signInEx: FirebaseAuthException) {
                        // A wrong password or invalid credential gets a hint to use the right
                        // password or reset it; any other sign-in failure gets the plain "login
                        // instead" message.
                        val msg = when (signInEx.errorCode) {
                            "ERROR_WRONG_PASSWORD", "ERROR_INVALID_CREDENTIAL" ->
                                "This email is already registered in Firebase. Use the correct password or reset it, then try again."
                            else ->
                                "Email already registered in Firebase. Please login instead."
                        }
                        FirebaseResolveResult.Error(msg)
                    }
                }

                "ERROR_WEAK_PASSWORD" ->
                    FirebaseResolveResult.Error("Password is too weak. Use at least 6 characters.")

                else ->
                    FirebaseResolveResult.Error("Firebase signup failed: ${e.message}")
            }
        }
    }

    /**
     * Each location step fails on its own: a failed location lookup skips all address fields, and
     * a failed address lookup leaves only those fields null. fb_token is filled with the FCM
     * token, not the ID token.
     */
    private suspend fun buildSignupRequest(
        signUpRequest: SignupRequest,
        firebaseUserId: String,
        fcmToken: String
    ): SignupRequest {
        val location = try {
            locationServices.getLastKnownLocation()
        } catch (e: Exception) {
            null
        }

        val base = signUpRequest.copy(
            fb_user_id = firebaseUserId,
            fb_token = fcmToken
        )

        // Without a location, latitude, longitude and the address fields keep whatever values the
        // incoming request had.
        return if (location != null) {
            val addressDetails = try {
                locationServices.getAddressFromLocation(location.latitude, location.longitude)
            } catch (e: Exception) {
                // With an empty map every lookup below yields null, while latitude and longitude
                // are still filled in.
                emptyMap()
            }
            val addressFull = try {
                locationServices.getAddressFromLocation1(location.latitude, location.longitude)
            } catch (e: Exception) {
                null
            }
            // Missing keys in the map yield null, so for example a result holding only "city" sets
            // country, state and zipCode to null.
            base.copy(
                latitude = location.latitude,
                longitude = location.longitude,
                country = addressDetails["country"],
                city = addressDetails["city"],
                state = addressDetails["state"],
                zipCode = addressDetails["zipCode"],
                address = addressFull
            )
        } else {
            base
        }
    }
}

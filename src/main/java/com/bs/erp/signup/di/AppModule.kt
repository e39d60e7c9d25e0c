/*
 * Hilt module installed in the application-wide singleton component that tells Dagger how to build
 * the signup dependencies. Firebase auth and database come from their default instances, and
 * Google's fused location client is wrapped in the app's own LocationServices class. An
 * unqualified Context binding lets the repository receive the application context. Everything
 * feeds into SignupUseCase, and every binding is scoped as a singleton, so all injection points
 * share one instance of each.
 */
package com.bs.erp.signup.di

import android.content.Context
import com.bs.erp.signup.data.repository.AuthRepositoryImpl
import com.bs.erp.signup.domain.repository.AuthRepository
import com.bs.erp.signup.domain.usecase.SignupUseCase
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideFirebaseAuth(): FirebaseAuth {
        return FirebaseAuth.getInstance()
    }

    @Provides
    @Singleton
    fun provideFusedLocationProviderClient(@ApplicationContext context: Context): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(context)
    }

    @Provides
    @Singleton
    fun provideLocationServices(
        @ApplicationContext context: Context,
        fusedLocationProviderClient: FusedLocationProviderClient
    ): com.bs.erp.services.LocationServices {
        return com.bs.erp.services.LocationServices(context, fusedLocationProviderClient)
    }

    @Provides
    @Singleton
    fun provideAuthRepository(
        context: Context
    ): AuthRepository {
        return AuthRepositoryImpl(context)
    }

    @Provides
    @Singleton
    fun provideFirebaseDatabase(): FirebaseDatabase {
        return FirebaseDatabase.getInstance()
    }

    @Provides
    @Singleton
    fun provideSignupUseCase(
        repository: AuthRepository,
        firebaseAuth: FirebaseAuth,
        locationServices: com.bs.erp.services.LocationServices,
        database: FirebaseDatabase
    ): SignupUseCase {
        // Hilt resolves the four singleton dependencies first, so the use case shares their
        // instances with other consumers.
        return SignupUseCase(repository, firebaseAuth, locationServices, database)
    }

    @Provides
    @Singleton
    fun provideContext(@ApplicationContext context: Context): Context {
        return context
    }
}

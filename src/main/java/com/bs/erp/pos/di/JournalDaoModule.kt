package com.bs.erp.pos.di

import android.content.Context

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.JournalEntryDao
import com.bs.erp.pos.data.dao.JournalEntryLineDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * The journal DAOs for JournalEntryRepository while AppModule (which provides the same two, and
 * more) is not yet in the build; drop this module when AppModule comes in.
 */
@Module
@InstallIn(SingletonComponent::class)
object JournalDaoModule {

    @Provides
    @Singleton
    fun provideJournalEntryDao(@ApplicationContext context: Context): JournalEntryDao {
        return AppDatabase.getDatabase(context).journalEntryDao()
    }

    @Provides
    @Singleton
    fun provideJournalEntryLineDao(@ApplicationContext context: Context): JournalEntryLineDao {
        return AppDatabase.getDatabase(context).journalEntryLineDao()
    }
}

/*
 * Room DAO for the Message table. It deletes rows by channel or all at once, and streams a
 * channel's messages newest first; Room emits the list again whenever the table changes. Inserts
 * use REPLACE, so a row with an existing primary key is overwritten.
 */
package com.calrinex.dreamtrips_lite.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.calrinex.dreamtrips_lite.models.chat.ChatMessage

import io.reactivex.Observable

@Dao
interface MessageDao {

    @Query("DELETE FROM " + DreamTripsDB.TABLE_MESSAGE + " WHERE channelUid = :channelUid")
    fun clearChannelMessages(channelUid: String)

    @Query("DELETE FROM " + DreamTripsDB.TABLE_MESSAGE + " WHERE channelUid IN (:channelUids)")
    fun clearChannelMessages(channelUids: List<String>)

    @Query("DELETE FROM " + DreamTripsDB.TABLE_MESSAGE)
    fun deleteAllHistories()

    @Query("SELECT * FROM " + DreamTripsDB.TABLE_MESSAGE + " WHERE channelUid = :channelUid ORDER BY createdAt DESC")
    fun getMessages(channelUid: String): Observable<List<ChatMessage>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: ChatMessage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(messages: List<ChatMessage>)

    /**
     * Replaces a channel's stored messages: clearing first means messages missing from the new
     * list do not survive, then the list is inserted; an empty list leaves the channel with no
     * messages.
     */
    fun setChannelMessages(channelUid: String, messages: List<ChatMessage>) {
        clearChannelMessages(channelUid)
        insertMessages(messages)
    }
}

/*
 * Declares storage operations for hydrological events, found by station or by campaign. Guice
 * injects the Anorm implementation unless another binding replaces it.
 */
package dao.itf

import com.google.inject.ImplementedBy
import dao.AnormHydrologicalEventDao
import domain.HydrologicalEvent
import domain.input.HydrologicalEventInput

@ImplementedBy(classOf[AnormHydrologicalEventDao])
trait HydrologicalEventDao {

  /**
   * Gives every event of the station, while the overload that also takes an event id gives at most
   * one.
   */
  def find(idStation: Double) : Seq[HydrologicalEvent]
  def findByCampaign(idCampaign: Int) : Seq[HydrologicalEvent]
  def countEvent(idCampaign: Int): Int
  def find(idStation: Double, eventId: Double) : Option[HydrologicalEvent]
  def insert(hydrologicalEventInput: HydrologicalEventInput, user: String) : Double
  /**
   * Returns no value, so callers cannot see whether any row changed.
   */
  def update(hydrologicalEvent: HydrologicalEvent, user: String)
  def delete(idStation: Double, eventId: Double): Int
}

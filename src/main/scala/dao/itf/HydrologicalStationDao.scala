/*
 * Declares persistence for hydrological stations, found by numeric code, by watershed or all at
 * once. Guice supplies the Anorm implementation unless another binding replaces it.
 */
package dao.itf

import com.google.inject.ImplementedBy
import dao.AnormHydrologicalStationDao
import domain.HydrologicalStation
import domain.input.HydrologicalStationInput

@ImplementedBy(classOf[AnormHydrologicalStationDao])
trait HydrologicalStationDao {
  def getAll(): Seq[HydrologicalStation]
  def get(code: Double): Option[HydrologicalStation]
  def insert(hydroStation : HydrologicalStationInput) : Option[(Int, Double)]
  def update(hydroStation : HydrologicalStation) : Int
  /**
   * Takes an Int id, while lookups use a Double code.
   */
  def delete(id: Int) : Int
  def getByWaterShed(waterShedCode: Double): Seq[HydrologicalStation]
  /**
   * The user is passed along with the contact change, and the contact code is optional.
   */
  def updateContact(user : String, id : Double, contactCode : Option[Int]): Int
  def updateLocalisation(user : String, id : Double, x: Double, y: Double, projection: Double): Int
}

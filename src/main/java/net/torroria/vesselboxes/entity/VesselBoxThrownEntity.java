/*
 * A thrown cube projectile that, on the server, rolls a capture chance when it hits a living mob;
 * on success it saves the mob into a new cube's tag and removes the mob, and on failure it returns
 * the thrown cube. When a cube that already holds a mob hits a block, it rebuilds the mob at the
 * hit point and hands back an empty cube that keeps the enchantments and binding. The carried
 * stack boxStack is the shared state: setThrownStack fills it, the hit handlers read its tag and
 * its Retrieve and Soul Pact levels, and save and load keep it under "Item". Every server-side hit
 * path discards the projectile.
 */
package net.torroria.vesselboxes.entity;

import java.util.UUID;

import net.torroria.vesselboxes.handler.SoulPactOwnerHandler;
import net.torroria.vesselboxes.init.VesselBoxesModEnchantments;
import net.torroria.vesselboxes.init.VesselBoxesModEntities;
import net.torroria.vesselboxes.init.VesselBoxesModItems;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class VesselBoxThrownEntity extends AbstractArrow implements ItemSupplier
{
	/**
	 * A single shared static stack, which is why boxStack starts as a copy of it instead of the
	 * same object.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_0.get());
	
	private ItemStack boxStack = PROJECTILE_ITEM.m_41777_();
	
	/**
	 * Chance is base plus lost-health percent times the per-percent rate; a passive mob starts at
	 * 0.50 and reaches the 0.99 cap at about 65.3 percent health lost.
	 */
	private static final float PASSIVE_BASE_AT_FULL = 0.50f;
	private static final float PASSIVE_PER_PERCENT = 0.0075f;
	
	/**
	 * A hostile mob starts at 0 and only reaches 0.5 at full health loss, since 100 times 0.005 is
	 * 0.5.
	 */
	private static final float HOSTILE_BASE_AT_FULL = 0.0f;
	private static final float HOSTILE_PER_PERCENT = 0.005f;
	
	/**
	 * The level comes from the packet side; the type is always the registered thrown-box type.
	 */
	public VesselBoxThrownEntity(PlayMessages.SpawnEntity packet, Level world)
	{
		super(VesselBoxesModEntities.VESSEL_BOX_THROWN.get(), world);
	}
	
	public VesselBoxThrownEntity(EntityType<? extends VesselBoxThrownEntity> type, Level world)
	{
		super(type, world);
	}
	
	public VesselBoxThrownEntity(EntityType<? extends VesselBoxThrownEntity> type, LivingEntity entity, Level world)
	{
		super(type, entity, world);
	}
	
	/**
	 * Copying and forcing the count to 1 means the projectile carries exactly one cube, and later
	 * changes to the caller's stack don't reach it.
	 */
	public void setThrownStack(ItemStack stack)
	{
		this.boxStack = stack.m_41777_();
		this.boxStack.m_41764_(1);
	}
	
	@Override
	public Packet<ClientGamePacketListener> m_5654_()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}
	
	@Override
	public ItemStack m_7846_()
	{
		// Returns boxStack itself, so whatever is shown for the projectile matches the thrown
		// stack, tag included.
		return this.boxStack;
	}
	
	@Override
	protected ItemStack m_7941_()
	{
		// Returns the shared default stack, not boxStack.
		return PROJECTILE_ITEM;
	}
	
	@Override
	public void m_7380_(CompoundTag tag)
	{
		super.m_7380_(tag);
		// The carried stack is written under "Item" so that load below can restore its tag,
		// including a captured mob.
		tag.m_128365_("Item", this.boxStack.m_41739_(new CompoundTag()));
	}
	
	@Override
	public void m_7378_(CompoundTag tag)
	{
		super.m_7378_(tag);
		this.boxStack = ItemStack.m_41712_(tag.m_128469_("Item"));
	}
	
	@Override
	public void m_36781_(double damage)
	{
		// Any requested base damage is replaced with 0, the call in shoot included.
		super.m_36781_(0.0);
	}
	
	@Override
	public boolean m_6469_(DamageSource source, float amount)
	{
		// The projectile refuses every damage source, so it can't be destroyed by being hit.
		return false;
	}
	
	@Override
	protected void m_7761_(LivingEntity target)
	{
	}
	
	@Override
	public boolean m_36792_()
	{
		return false;
	}
	
	@Override
	public void m_36762_(boolean crit)
	{
		// Crit and knockback are forced off whatever value callers pass.
		super.m_36762_(false);
	}
	
	@Override
	public void m_36735_(int knockback)
	{
		super.m_36735_(0);
	}
	
	private boolean hasRetrieve()
	{
		return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.RETRIEVE.get(), this.boxStack) > 0;
	}
	
	private boolean hasSoulPact()
	{
		return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.SOULPACT.get(), this.boxStack) > 0;
	}
	
	/**
	 * A player owner gets the stack added to their inventory, and if that fails it is dropped at
	 * the given point; with no owner, or one that isn't a player, it is always dropped.
	 */
	private void giveOrDrop(ItemStack stack, double x, double y, double z)
	{
		LivingEntity owner = this.m_19749_() instanceof LivingEntity le ? le : null;
		if(owner instanceof Player player)
		{
			if(!player.m_150109_().m_36054_(stack))
			{
				this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), x, y, z, stack));
			}
		}
		else
		{
			this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), x, y, z, stack));
		}
	}
	
	private void dropBoxBack()
	{
		// Passes a copy so the dropped or given item is never the same object as boxStack.
		this.giveOrDrop(this.boxStack.m_41777_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
	}
	
	/**
	 * Passive covers six spawn categories plus two entity types listed by identity.
	 */
	private boolean isPassive(LivingEntity target)
	{
		MobCategory cat = target.m_6095_().m_20674_();
		return cat == MobCategory.CREATURE || cat == MobCategory.AMBIENT || cat == MobCategory.AXOLOTLS || cat == MobCategory.UNDERGROUND_WATER_CREATURE
				|| cat == MobCategory.WATER_AMBIENT || cat == MobCategory.WATER_CREATURE || target.m_6095_() == EntityType.f_20492_
				|| target.m_6095_() == EntityType.f_20494_;
	}
	
	private boolean isHostile(LivingEntity target)
	{
		return target.m_6095_().m_20674_() == MobCategory.MONSTER;
	}
	
	/**
	 * Mobs above 100 max health are never caught, and a tamable mob owned by the thrower is always
	 * caught without a roll. Example: a passive mob at 4 of 10 health has lost 60 percent, so the
	 * chance is 0.5 + 60 × 0.0075 = 0.95; a hostile one at 20 percent health gets 80 × 0.005 =
	 * 0.40.
	 */
	public boolean shouldCapture(LivingEntity target, LivingEntity owner)
	{
		float max = target.m_21233_();
		if(max > 100.0f)
			return false;
		
		if(target instanceof TamableAnimal tam && owner instanceof Player player && tam.m_21830_(player))
			return true;
		
		float hp = target.m_21223_();
		// This check comes before the division below so a zero max health can't give a NaN or
		// infinite percent.
		if(max <= 0.0f)
			return false;
		float lostPercent = (1.0f - (hp / max)) * 100.0f;
		
		float base;
		float perPercent;
		
		boolean passive = this.isPassive(target);
		boolean hostile = this.isHostile(target);
		
		if(passive)
		{
			base = PASSIVE_BASE_AT_FULL;
			perPercent = PASSIVE_PER_PERCENT;
		}
		else if(hostile)
		{
			base = HOSTILE_BASE_AT_FULL;
			perPercent = HOSTILE_PER_PERCENT;
		}
		else
		{
			// Neither passive nor hostile: base 0.05 and 0.003 per percent, so even at full health
			// loss the chance is only 0.35.
			base = PASSIVE_BASE_AT_FULL * 0.10f;
			perPercent = PASSIVE_PER_PERCENT * 0.4f;
		}
		
		float chance = base + lostPercent * perPercent;
		// The cap keeps a random capture from ever being certain.
		chance = Math.min(chance, 0.99f);
		
		return this.f_19796_.m_188501_() < chance;
	}
	
	@Override
	protected void m_5790_(EntityHitResult hitResult)
	{
		// Client copies do nothing here; the server decides captures.
		if(this.m_9236_().f_46443_)
			return;
		
		Entity hit = hitResult.m_82443_();
		if(hit instanceof LivingEntity living)
		{
			CompoundTag existingTag = this.boxStack.m_41782_() ? this.boxStack.m_41783_() : null;
			// A cube that already holds a mob can't take a second one, so it is returned unused.
			if(existingTag != null && existingTag.m_128441_("CapturedEntity"))
			{
				this.dropBoxBack();
				this.m_146870_();
				return;
			}
			
			// A bound cube only works on the entity whose UUID it stores; on any other target it
			// is returned.
			if(existingTag != null && existingTag.m_128441_("BoundUUID"))
			{
				UUID bound = UUID.fromString(existingTag.m_128461_("BoundUUID"));
				if(!living.m_20148_().equals(bound))
				{
					this.dropBoxBack();
					this.m_146870_();
					return;
				}
			}
			
			LivingEntity owner = this.m_19749_() instanceof LivingEntity le ? le : null;
			
			// A mob that can't be saved (a player, or one riding something) can't be caught.
			boolean capture = this.shouldCapture(living, owner) && living.m_20223_(new CompoundTag());
			// The short-circuit means the roll happens first, and the test save only runs, into a
			// throwaway tag, after a successful roll.
			if(capture)
			{
				// Only Enchantments, StoredEnchantments and BoundUUID carry over from the thrown
				// stack; 10 is the compound tag type the list entries must have.
				ItemStack filled = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_0.get());
				if(this.boxStack.m_41782_())
				{
					CompoundTag src = this.boxStack.m_41783_();
					if(src.m_128441_("Enchantments"))
						filled.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10));
					if(src.m_128441_("StoredEnchantments"))
						filled.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
					if(src.m_128441_("BoundUUID"))
						filled.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
				}
				
				CompoundTag tag = filled.m_41784_();
				CompoundTag mobData = new CompoundTag();
				// Soul Pact needs both the enchantment and a player owner.
				if(this.hasSoulPact() && owner instanceof Player player)
				{
					this.applySoulPact(living, player, filled, tag);
				}
				
				// Mob data is saved after the soul pact, so it keeps the taming, and before the mob
				// is removed below, otherwise its state would be gone.
				living.m_20223_(mobData);
				// The CapturedEntity key is what makes the block-hit path release the mob and the
				// entity-hit path refuse another capture.
				tag.m_128365_("CapturedEntity", mobData);
				tag.m_128350_("CapturedHealth", living.m_21223_());
				tag.m_128350_("CapturedMaxHealth", living.m_21233_());
				tag.m_128359_("VesselBoxAnimation", "animation.vessel_box.capture");
				
				// The hover name is the mob's display name followed by a fixed grade suffix.
				filled.m_41714_(Component.m_237113_(living.m_5446_().getString() + " - Vessel Cube [Grade 0]"));
				
				if(this.m_9236_() instanceof ServerLevel server)
					server.m_8767_(ParticleTypes.f_123748_, living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(), 10, 0.25, 0.25, 0.25, 0.0);
				
				living.m_146870_();
				
				// With Retrieve and a player owner the cube goes toward their inventory; otherwise
				// it drops where the mob stood.
				if(this.hasRetrieve() && owner instanceof Player player)
				{
					this.giveOrDrop(filled, living.m_20185_(), living.m_20186_(), living.m_20189_());
				}
				else
				{
					this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), living.m_20185_(), living.m_20186_(), living.m_20189_(), filled));
				}
			}
			else
			{
				// On a failed roll the target stays, and the player gets particles, a sound and
				// the thrown cube back.
				if(this.m_9236_() instanceof ServerLevel server)
					server.m_8767_(ParticleTypes.f_123792_, living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(), 8, 0.25, 0.25, 0.25, 0.0);
				this.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1, 1);
				this.dropBoxBack();
			}
			
			this.m_146870_();
		}
		else
		{
			// Hitting an entity that isn't living just returns the cube.
			this.dropBoxBack();
			this.m_146870_();
		}
	}
	
	@Override
	protected void m_8060_(BlockHitResult hit)
	{
		// On the client the parent block-hit handling runs unchanged.
		if(this.m_9236_().f_46443_)
		{
			super.m_8060_(hit);
			return;
		}
		
		if(this.boxStack.m_41782_() && this.boxStack.m_41783_().m_128441_("CapturedEntity"))
		{
			CompoundTag tag = this.boxStack.m_41783_();
			CompoundTag mobData = tag.m_128469_("CapturedEntity");
			// The type comes from the "id" key of the saved data; if it isn't registered, no mob
			// spawns, but the empty cube below is still handed back.
			ResourceLocation id = new ResourceLocation(mobData.m_128461_("id"));
			EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
			LivingEntity owner = this.m_19749_() instanceof LivingEntity le ? le : null;
			
			if(type != null)
			{
				Entity mob = type.m_20615_(this.m_9236_());
				if(mob != null)
				{
					// Loading the data restores the mob's old position, so the new position has to
					// be set after it.
					mob.m_20258_(mobData);
					Vec3 pos = hit.m_82450_();
					// The mob appears 0.1 above the hit point with a random yaw between 0 and 360
					// degrees.
					mob.m_7678_(pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);
					
					if(mob instanceof LivingEntity leMob && owner instanceof Player player)
					{
						// The handler is given the current thrower's UUID, not the UUID string
						// stored under SoulPactOwner.
						if(tag.m_128441_("SoulPactOwner"))
						{
							SoulPactOwnerHandler.setSoulPactOwner(leMob, player.m_20148_());
						}
					}
					
					this.m_9236_().m_7967_(mob);
				}
			}
			
			// The empty cube keeps the same three keys as on capture, so the cube stays enchanted
			// and bound to the same mob.
			ItemStack emptyCube = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_0.get());
			if(this.boxStack.m_41782_())
			{
				CompoundTag src = this.boxStack.m_41783_();
				if(src.m_128441_("Enchantments"))
					emptyCube.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10));
				if(src.m_128441_("StoredEnchantments"))
					emptyCube.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
				if(src.m_128441_("BoundUUID"))
					emptyCube.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
			}
			
			if(this.hasRetrieve() && owner instanceof Player player)
			{
				this.giveOrDrop(emptyCube, this.m_20185_(), this.m_20186_(), this.m_20189_());
			}
			else
			{
				this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), emptyCube));
			}
		}
		else
		{
			// Block/miss puff
			if(this.m_9236_() instanceof ServerLevel server)
			{
				Vec3 pos = hit.m_82450_();
				server.m_8767_(ParticleTypes.f_123796_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.2, 0.2, 0.2, 0.0);
			}
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1, 1);
			this.dropBoxBack();
		}
		// Runs on every server-side block hit, whether or not a mob was released.
		this.m_146870_();
	}
	
	/**
	 * A tamable mob that is not yet tamed is tamed to the player if it is passive with at most 100
	 * max health, or otherwise with at most 50; a hostile mob that isn't tamable is recorded
	 * through the handler if its max health is at most 50. Tamable mobs that are already tamed,
	 * and neutral mobs, are left alone. On success the cube stores the owner and binds to this
	 * mob's UUID, so later it only captures this same mob.
	 */
	private void applySoulPact(LivingEntity living, Player player, ItemStack filled, CompoundTag tag)
	{
		float max = living.m_21233_();
		
		if(living instanceof TamableAnimal tam)
		{
			if(!tam.m_21824_())
			{
				boolean eligible = this.isPassive(living) ? max <= 100.0f : max <= 50.0f;
				if(eligible)
				{
					tam.m_21828_(player);
					tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
					tag.m_128359_("BoundUUID", living.m_20148_().toString());
					filled.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
				}
			}
		}
		else if(this.isHostile(living))
		{
			boolean eligible = max <= 50.0f;
			if(eligible)
			{
				SoulPactOwnerHandler.setSoulPactOwner(living, player.m_20148_());
				tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
				tag.m_128359_("BoundUUID", living.m_20148_().toString());
				filled.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
			}
		}
		// Neutral mobs are left untamed
	}
	
	@Override
	public void m_8119_()
	{
		super.m_8119_();
		// Once the inherited f_36703_ flag is set after the parent tick, the projectile is
		// discarded, so it never stays stuck.
		if(this.f_36703_)
			this.m_146870_();
	}
	
	/**
	 * Launches at speed 1.5 along the shooter's view vector with no spread. boxStack stays the
	 * default copy unless the caller passes its own stack to setThrownStack on the returned
	 * projectile.
	 */
	public static VesselBoxThrownEntity shoot(Level level, LivingEntity shooter, RandomSource rand)
	{
		VesselBoxThrownEntity proj = new VesselBoxThrownEntity(VesselBoxesModEntities.VESSEL_BOX_THROWN.get(), shooter, level);
		proj.m_6686_(shooter.m_20252_(1f).f_82479_, shooter.m_20252_(1f).f_82480_, shooter.m_20252_(1f).f_82481_, 1.5f, 0);
		proj.m_20225_(true);
		proj.m_36781_(0.0);
		proj.m_36735_(0);
		level.m_7967_(proj);
		level.m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 1, 1);
		return proj;
	}
}
